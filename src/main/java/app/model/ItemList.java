package app.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * @param <E> The type of the contained items.
 * */
public class ItemList<E> implements Model, Serializable {
    /**
     * Fixed serial id keeps serialized forms compatible while the fields stay unchanged.
     */
    private static final long serialVersionUID = -2674402327380736290L;

    private final LinkedList<E> items = new LinkedList<>();

}
