/*
 * Plain mutable holder for one entry: image, title, page index.
 */
package com.obdarex.Models;

public class ItemModel {
    public String Image = "";
    public String Title = "";
    public int PageIndex = -1;
}
