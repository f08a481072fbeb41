/*
 * Declares destroy, the release hook that the view models here implement.
 */
package com.lanvenor.dpr_ri.viewmodel;

public interface ViewModel {
    void destroy();
}
