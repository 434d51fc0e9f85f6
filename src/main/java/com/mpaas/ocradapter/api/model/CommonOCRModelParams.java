package com.mpaas.ocradapter.api.model;

public class CommonOCRModelParams extends ModelParam {
}
