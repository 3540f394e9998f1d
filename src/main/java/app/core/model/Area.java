package app.core.model;

/** A county or district of the region picker. */
public class Area {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
