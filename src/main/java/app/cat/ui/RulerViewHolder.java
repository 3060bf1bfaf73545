/*
 * Holds a final reference to the CatWeighDialog passed in, and nothing else.
 */
package app.cat.ui;

public final class RulerViewHolder {
    public final CatWeighDialog presenter;

    public RulerViewHolder(CatWeighDialog presenter) {
        this.presenter = presenter;
    }
}
