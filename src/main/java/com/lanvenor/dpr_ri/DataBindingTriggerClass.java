package com.lanvenor.dpr_ri;

/**
 * Has no members, and no code of the app refers to it.
 */
public class DataBindingTriggerClass {
}
