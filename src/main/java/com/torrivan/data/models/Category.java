/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.torrivan.data.models;

public class Category {
}
