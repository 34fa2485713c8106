package org.melsatia.com.utils.refresh;

import java.util.List;

/**
 * The view CRUD.
 *
 * @param <T> view data
 */
interface CRUD<T> {
    /**
     * Determine whether to contain given data
     *
     * @param item data
     * @return true if contain
     */
    boolean contains(T item);

    /**
     * Determine whether to contain given list all data
     *
     * @param items a list of data
     * @return true if contain all data
     */
    boolean containsAll(List<T> items);

    /**
     * Adds the specified element.
     *
     * @param item data
     */
    void add(T item);

    /**
     * Replaces the element at the specified position with the specified element.
     *
     * @param index index of where to add data
     * @param item  data
     */
    void set(int index, T item);

    /**
     * Inserts the specified element at the specified position.
     *
     * @param index index of where to add data
     * @param item  data
     */
    @Deprecated
    void insert(int index, T item);

    /**
     * Replaces the specified element with the specified element.
     *
     * @param oldItem old data
     * @param newItem new data
     */
    void set(T oldItem, T newItem);

    /**
     * Adds the specified elements at the specified position.
     *
     * @param index index of where to add data
     * @param items a list of data
     */
    void addAll(int index, List<T> items);

    /**
     * Adds the specified elements.
     *
     * @param items a list of data
     */
    void addAll(List<T> items);

    /**
     * Removes the specified element.
     *
     * @param item data
     */
    void remove(T item);

    /**
     * Removes the item at the specified index.
     *
     * @param index index of which to remove data
     */
    void remove(int index);

    /**
     * Removes the specified items.
     *
     * @param items a list of data
     */
    void removeAll(List<T> items);

    /**
     * Clears all elements.
     */
    void clear();

    /**
     * Retains all elements specified.
     *
     * @param items a list of data
     */
    void retainAll(List<T> items);

    /**
     * Replaces all the elements with the given {@code items} .
     *
     * @param items a list of data
     */
    void replaceAll(List<T> items);

    /**
     * Replaces the elements with the given {@code items} from start.
     *
     * @param items    a list of data
     * @param position position of where to removeAll
     */
    void replaceFromStart(List<T> items, int position);

    /**
     * Updates the data using the given diff callback.
     *
     * @param diffCallback diff callback
     */
    void diff(DefaultDiffCallback<T> diffCallback);
}
