/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.telmetix.ayg.user.bean;

public class CardBeanM {
}
