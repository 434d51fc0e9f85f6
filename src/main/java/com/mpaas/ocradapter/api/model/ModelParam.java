/*
 * Base of the model parameter objects that ModelParamFactory builds by type.
 */
package com.mpaas.ocradapter.api.model;

public abstract class ModelParam {
}
