/*
 * Holds two constant arrays, each of five attribute resource ids written as integer literals
 * rather than R references.
 */
package app.resource;

public final class ResourceIds {

    /**
     * 属性资源 id 数组
     */
    public static final int[] LOWER_ATTR_IDS = {
            2130903409,
            2130903410,
            2130903417,
            2130903418,
            2130903419
    };

    public static final int[] UPPER_ATTR_IDS = {
            2130903731,
            2130903732,
            2130903947,
            2130903948,
            2130903950
    };
}
