/*
 * Holds one shop row. The constructor sets icon, name, address and distance once, and the getters
 * return them unchanged. All four are text, so distance carries whatever units the caller
 * formatted.
 */
package app.cart;

/** A mini-program (shop) row: icon address, name, address and distance. */
public class ShopBean {
    private final String icon;
    private final String name;
    private final String address;
    private final String distance;

    public ShopBean(String icon, String name, String address, String distance) {
        this.icon = icon;
        this.name = name;
        this.address = address;
        this.distance = distance;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }
}
