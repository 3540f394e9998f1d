package app.cart;

/** Reply of the barcode lookup (/jhbar/bar), read with fastjson: {"detail":{"item":...}}. */
public class OrderHolder {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public static class Detail {
        private Object item;

        public Object getItem() {
            return item;
        }

        public void setItem(Object item) {
            this.item = item;
        }
    }
}
