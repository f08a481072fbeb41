package com.lanvenor.dpr_ri;

/**
 * Has no members; nothing shown in these files refers to it.
 */
public class DataBindingTriggerClass {
}
