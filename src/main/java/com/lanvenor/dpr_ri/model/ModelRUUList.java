/*
 * Wraps a list of ModelRUU entries in one field named ruu.
 */
package com.lanvenor.dpr_ri.model;

import java.util.List;

public class ModelRUUList {
    public List<ModelRUU> ruu;
}
