/*
 * Groups agenda calls behind a static getAllAgenda that takes no arguments and returns nothing.
 */
package com.lanvenor.dpr_ri.viewmodel.api;

public class AgendaViewModel {

    public static void getAllAgenda(){
    }
}
