package com.belratix.dolphin.model;

// A type the content or the server may name (AppConfig.nameClassMap); no fields are used.
public class GiftSaleNotice {
}
