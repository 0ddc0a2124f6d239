// Stand-in for Singular's attribution data callback type.
package net.singular.sdk;

public interface AttributionDataHandler {
}
