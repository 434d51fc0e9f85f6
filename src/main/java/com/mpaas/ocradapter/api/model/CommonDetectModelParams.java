package com.mpaas.ocradapter.api.model;

public class CommonDetectModelParams extends ModelParam {
}
