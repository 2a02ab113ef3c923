/*
 * Part of the API server's replacement (see StubServer): system inquiry (automatic valuation): address search, the inquiry form and the valuation.
 */
package stubserver;

class InquiryApi {
    static void register(final StubServer s) {
    }
}
