package com.galvolin.engine;

import com.galvolin.entity.Product;

import java.util.List;

public interface OwnedProductRequestListener {
    void onFailed(int errorCode, String errorMsg);

    void onSuccess(List<Product> list);
}
