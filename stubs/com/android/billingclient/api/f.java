// Stand-in for the Play Billing client (com.android.billingclient:billing), which cannot be had here.
// f stands for QueryProductDetailsParams, f.a for its Builder, f.b for Product and f.b.a for
// Product.Builder.
package com.android.billingclient.api;

import java.util.List;

public class f {
    public final List<b> a;

    public f(a builder) {
        this.a = builder.a;
    }

    public static class a {
        public List<b> a;

        /** setProductList */
        public a a(List<b> productList) {
            this.a = productList;
            return this;
        }
    }

    public static class b {
        /** productId */
        public final String a;

        b(a builder) {
            this.a = builder.a;
        }

        public static class a {
            /** productId and productType ("inapp" or "subs") */
            public String a;
            public String b;

            /** build */
            public f.b a() {
                return new f.b(this);
            }
        }
    }
}
