/*
 * Represents a department as a node of the organization tree, with its parent id, nested
 * sub-departments, and user and sub-node counts. Its id is depId and its type is always
 * DEPARTMENT, which lets it sit beside CompanyUserInfo nodes typed as CONTACT.
 */
package com.drabefen.sdk.repository.bean;

import java.util.List;

public class DepartmentInfo implements IOrgNode {
    private long depId;

    private String depName;

    private int parentDepId;

    /**
     * Child departments of the same type, so the list forms a tree; it stays null until a setter
     * or a deserializer fills it.
     */
    private List<DepartmentInfo> subDepartments;

    private int subNodeCount;

    private int userCount;

    public long getDepId() {
        return this.depId;
    }

    public String getDepName() {
        return this.depName;
    }

    public long getId() {
        return this.depId;
    }

    public int getParentDepId() {
        return this.parentDepId;
    }

    public List<DepartmentInfo> getSubDepartments() {
        return this.subDepartments;
    }

    public int getSubNodeCount() {
        return this.subNodeCount;
    }

    public int getType() {
        return IOrgNode.DEPARTMENT;
    }

    public int getUserCount() {
        return this.userCount;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setParentDepId(int parentDepId) {
        this.parentDepId = parentDepId;
    }

    public void setSubDepartments(List<DepartmentInfo> subDepartments) {
        this.subDepartments = subDepartments;
    }

    public void setSubNodeCount(int subNodeCount) {
        this.subNodeCount = subNodeCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void updateNode(IOrgNode target) {
        // OrgNodeDefaults.updateNode has an empty body, so this call leaves every field unchanged.
        OrgNodeDefaults.updateNode(this, target);
    }
}
