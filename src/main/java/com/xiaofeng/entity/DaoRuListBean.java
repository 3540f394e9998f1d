/*
 * Describes one import batch persisted through LitePal: its source, start and end times, and
 * dialed, not-dialed and no-call counters. The contacts of a batch are DaoRuBean rows whose
 * import_id equals this batch's id. getDaoRuBeanLists and getNoCallNum(String) read those rows
 * from the database, while the daoRuBeans field and the counters hold only what callers set.
 */
package com.xiaofeng.entity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class DaoRuListBean extends LitePalSupport {
    public List<DaoRuBean> getDaoRuBeans() {
        return daoRuBeans;
    }

    public void setDaoRuBeans(List<DaoRuBean> daoRuBeans) {
        this.daoRuBeans = daoRuBeans;
    }

    public int getDaoRuBeansNum() {
        return daoRuBeansNum;
    }

    public void setDaoRuBeansNum(int daoRuBeansNum) {
        this.daoRuBeansNum = daoRuBeansNum;
    }

    private long id;//当前表id
    private String fromName;//来源
    private String importStartTime;//开始导入时间
    private String importEndTime;//结束导入时间
    /**
     * Starts as an empty list, so toString and getDaoRuBeans see null only if setDaoRuBeans passes
     * one.
     */
    private List<DaoRuBean> daoRuBeans = new ArrayList<>();//导入联系人信息列表
    private int dialedNum;
    private int notDialedNum;
    private int noCallNum;
    /**
     * Not updated when daoRuBeans changes; it holds only what setDaoRuBeansNum stored, and
     * toString leaves it out.
     */
    private int daoRuBeansNum;

    @Override
    public String toString() {
        // Prints at most the first contact: with three contacts only the first one's text appears,
        // and with none the empty list prints as [].
        return "DaoRuListBean{" +
                "id=" + id +
                ", fromName='" + fromName + '\'' +
                ", importStartTime='" + importStartTime + '\'' +
                ", importEndTime='" + importEndTime + '\'' +
                ", daoRuBeans=" + (daoRuBeans.size() > 0 ? daoRuBeans.get(0).toString() : daoRuBeans) +
                ", dialedNum=" + dialedNum +
                ", notDialedNum=" + notDialedNum +
                ", noCallNum=" + noCallNum +
                '}';
    }

    public List<DaoRuBean> getDaoRuBeanLists() {
        List<DaoRuBean> list = new ArrayList<>();
        // Queries on every call using the current id, so a batch not yet saved, whose id is still
        // 0, matches rows whose import_id is 0; results are copied into a fresh ArrayList the
        // caller may modify.
        List<DaoRuBean> from_id = LitePal.where("import_id=?", String.valueOf(id)).find(DaoRuBean.class);
        if (from_id != null) {
            list.addAll(from_id);
        }
        return list;
    }

    public int getDialedNum() {
        return dialedNum;
    }

    public void setDialedNum(int dialedNum) {
        this.dialedNum = dialedNum;
    }

    public int getNotDialedNum() {

        return notDialedNum;
    }

    public void setNotDialedNum(int notDialedNum) {
        this.notDialedNum = notDialedNum;
    }

    public int getNoCallNum() {
        return noCallNum;
    }

    public int getNoCallNum(String id) {
        // The parameter, not the id field, selects the batch, and the sum overwrites noCallNum, so
        // the plain getNoCallNum() afterwards returns this total.
        noCallNum = LitePal.where("import_id = ?", id).sum(DaoRuBean.class, "noCall", int.class);
        return noCallNum;
    }

    public void setNoCallNum(int noCallNum) {
        this.noCallNum = noCallNum;
    }

    public long getId() {

        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getImportStartTime() {
        return importStartTime;
    }

    public void setImportStartTime(String importStartTime) {
        this.importStartTime = importStartTime;
    }

    public String getImportEndTime() {
        return importEndTime;
    }

    public void setImportEndTime(String importEndTime) {
        this.importEndTime = importEndTime;
    }
}
