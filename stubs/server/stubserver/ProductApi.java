/*
 * Part of the API server's replacement (see StubServer): ordering valuation work: products, organizations, purposes, the order forms.
 */
package stubserver;

class ProductApi {
    static void register(final StubServer s) {
    }
}
