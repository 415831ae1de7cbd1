package generator;

/**
 * Schema keywords by victools' SchemaKeyword names; GenerationContext.getKeyword gives each one's
 * text in the configured draft.
 */
public enum Keyword {
    TAG_NOT, TAG_ALLOF, TAG_ANYOF, TAG_ONEOF, TAG_PROPERTIES_MIN, TAG_PROPERTIES_MAX, TAG_REQUIRED, TAG_REF
}
