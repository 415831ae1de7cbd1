package generator;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collection;
import java.util.function.Consumer;

/**
 * Adds the text of each node it is given to the collection.
 */
public final class CollectionConsumer implements Consumer {
    public final Collection collection;
    public final int kind;

    public CollectionConsumer(Collection collection, int kind) {
        this.collection = collection;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        // Kind 4, the only one, collects the required names already on a node.
        collection.add(((JsonNode) o).asText());
    }
}
