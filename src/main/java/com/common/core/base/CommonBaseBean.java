package com.common.core.base;

import java.io.Serializable;

/**
 * Base of the response payload beans; Serializable so they can travel in Intents.
 */
public class CommonBaseBean implements Serializable {
}
