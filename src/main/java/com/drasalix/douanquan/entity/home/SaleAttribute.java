package com.drasalix.douanquan.entity.home;

/**
 * Sale attribute of a package, held by the package page and the service type popup. The app reads
 * none of its fields.
 */
public class SaleAttribute {
}
