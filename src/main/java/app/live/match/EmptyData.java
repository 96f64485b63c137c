/*
 * Empty marker object that can pass through Java serialization.
 */
package app.live.match;

import java.io.Serializable;

public final class EmptyData implements Serializable {
}
