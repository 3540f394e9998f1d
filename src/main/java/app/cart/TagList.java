package app.cart;

import java.util.List;

/** Reply of stock_getAllGoodsType: the goods categories, {"tags":[...]}. */
public class TagList {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
