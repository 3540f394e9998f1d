package app.cart;

import java.util.List;

/** Reply of stock_getDepots: one [id, name] list per storeroom, area, shelf or booth, {"groups":[[...],...]}. */
public class ProductGroups {
    private List<List<String>> groups;

    public List<List<String>> getGroups() {
        return groups;
    }
}
