package com.galvolin.entity;

/**
 * A product the player owns, as listed by requestOwnedProduct.
 */
public class Product {
}
