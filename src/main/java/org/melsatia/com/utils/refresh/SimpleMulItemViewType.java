/*
 * Partial IMulItemViewType reporting one view type; subclasses supply the type and layout mapping.
 */
package org.melsatia.com.utils.refresh;

public abstract class SimpleMulItemViewType<T> implements IMulItemViewType<T> {

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
