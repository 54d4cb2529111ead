package chat.gift.panel;

/**
 * Empty subclass of e.b.a.a.a.m, created fresh by each call to GiftPanelPresenter.f.
 */
public final class GiftPanelBase extends e.b.a.a.a.m {
}
