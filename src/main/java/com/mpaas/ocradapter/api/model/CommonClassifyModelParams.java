package com.mpaas.ocradapter.api.model;

public class CommonClassifyModelParams extends ModelParam {
}
