package app.adapters;

/**
 * Accepts the manager and the loaded ad but keeps and does nothing with either.
 */
public class AdLoaderListener implements c.g.b.a.a.q.c_2 {

    public AdLoaderListener(final NativeAdManager manager) {
    }

    @Override
    public void a(c.g.b.a.a.q.b_2 nativeAd) {
    }

}
