package app.cart;

/** A product and how many of it are in the cart. */
public class CartItem {
    private final Product product;
    private final int quantity;

    public CartItem(Product product, Integer quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }
}
