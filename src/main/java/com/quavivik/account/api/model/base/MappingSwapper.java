package com.quavivik.account.api.model.base;

import java.util.Map;

/**
 * A request that gives its own parameters, under the names the account server reads.
 */
public interface MappingSwapper {

    Map<String, Object> toMapping();
}
