package app.cart;

/**
 * One goods record as the stock screens show it (Gson bean of the stock replies). The goods
 * screens keep the picture address in barcode and the selling price in unit.
 */
public class Product {
    private String name;
    private String barcode;
    private String unit;
    private int count;
    private String color;
    private String size;
    private String image;
    private String brand;
    private String model;
    private String origin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getImage() {
        return image;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getOrigin() {
        return origin;
    }

    /** The selling price, which the goods screens keep in unit. */
    public String getPrice() {
        return unit;
    }

    /** The price a ticket charges: the selling price, as no screen sets another. */
    public String getFactPrice() {
        return unit;
    }
}
