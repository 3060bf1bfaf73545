package page;

/**
 * A page of data: it is set up once and says whether it is shown.
 */
public abstract class BasePage {

    public abstract void onSetup();

    public abstract boolean isVisible();
}
