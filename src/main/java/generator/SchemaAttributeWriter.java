package generator;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Writes further keywords of a member into its finished schema node.
 */
public interface SchemaAttributeWriter {
    void writeSchemaAnnotation(ObjectNode node, MemberScope schema, SchemaContext context);
}
