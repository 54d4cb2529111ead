package app.chat.base;

/** A compose view of the lottery panel (a view, despite its name); see BaseComponentView. */
public abstract class BaseLotteryPage extends BaseComponentView {
}
