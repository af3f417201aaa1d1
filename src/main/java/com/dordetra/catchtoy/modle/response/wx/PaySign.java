/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.dordetra.catchtoy.modle.response.wx;

public class PaySign {
}
