/*
 * A platform service that adds nothing to PlatformService.
 */
package com.galtara.services;

public final class DefaultPlatformService extends PlatformService {
}
