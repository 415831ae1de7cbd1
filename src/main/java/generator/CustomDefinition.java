package generator;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * A schema that stands in place of the generated definition of a type.
 */
public class CustomDefinition extends com.github.victools.jsonschema.generator.CustomDefinition {
    public CustomDefinition(ObjectNode value) {
        super(value);
    }
}
