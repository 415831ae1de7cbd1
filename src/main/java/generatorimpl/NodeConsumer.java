package generatorimpl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.function.Consumer;

/**
 * Appends each value it is given to the array node.
 */
public final class NodeConsumer implements Consumer {
    public final ArrayNode node;
    public final int kind;

    public NodeConsumer(ArrayNode node, int kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        // Kind 0 appends a name, kind 3 a schema node.
        if (kind == 0) {
            node.add((String) o);
        } else {
            node.add((JsonNode) o);
        }
    }
}
