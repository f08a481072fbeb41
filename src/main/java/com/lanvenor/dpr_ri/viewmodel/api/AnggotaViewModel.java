/*
 * Filters lists of ModelAnggota for display without changing the input list. searchAnggota keeps
 * members whose nama, fraksi or dapil contains a free-text query, ignoring case. filterAnggota
 * applies three selections, each of which may be its FILTER_ALL value, meaning no restriction, and
 * keeps members that match every non-ALL selection exactly. Both walk the list by index, so
 * results keep the input order.
 */
package com.lanvenor.dpr_ri.viewmodel.api;

import com.lanvenor.dpr_ri.model.ModelAnggota;
import com.lanvenor.dpr_ri.view.fragment.HomeFragment;

import java.util.ArrayList;

public class AnggotaViewModel {

    /**
     * Matching is by substring and ignores case, so query "bc" keeps a member whose nama is "ABC".
     * An empty query keeps every member because any string contains "". A null field or query
     * throws.
     */
    public static ArrayList<ModelAnggota> searchAnggota(ArrayList<ModelAnggota> allAnggota, String query) {
        ArrayList<ModelAnggota> resultantList = new ArrayList<>();

        for (int i = 0; i < allAnggota.size(); i++)
        {
            // The three tests are joined with ||, so a member that matches several fields is still
            // added only once.
            if (allAnggota.get(i).nama.toLowerCase().contains(query.toLowerCase()) || allAnggota.get(i).fraksi.toLowerCase().contains(query.toLowerCase()) || allAnggota.get(i).dapil.toLowerCase().contains(query.toLowerCase()))
            {
                resultantList.add(allAnggota.get(i));
            }
        }

        return resultantList;
    }

    /**
     * Unless all three selections are their FILTER_ALL values, returns a new list in input order.
     * fraksi and dapil are compared with case-sensitive equals, and akd is matched by the rule at
     * the akd checks below.
     */
    public static ArrayList<ModelAnggota> filterAnggota(ArrayList<ModelAnggota> allAnggota, String stringFraksi, String stringAKD, String stringDapil){
        ArrayList<ModelAnggota> resultantList = new ArrayList<>();

        // With no restriction, the method returns HomeFragment.HOME_ANGGOTA_LIST itself rather
        // than allAnggota or a copy, so callers receive a reference to that static list.
        if(stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL)){
            return HomeFragment.HOME_ANGGOTA_LIST;
        } else {
            for (int i = 0; i < allAnggota.size(); i++)
            {
                // Each of the seven remaining combinations of ALL and non-ALL selections has one
                // branch, and exactly one branch runs per member. Example: fraksi "A", akd ALL and
                // dapil "B" reach the branch that checks only fraksi and dapil.
                if (!stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && !stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && !stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    if (allAnggota.get(i).fraksi.equals(stringFraksi) && allAnggota.get(i).dapil.equals(stringDapil))
                    {
                        // A member with a non-empty akdList matches when any entry equals the
                        // selection, and break stops after the first hit so the member is added
                        // once. With an empty akdList, the single akdString is compared instead.
                        if(allAnggota.get(i).akd.akdList.size() > 0){
                            for(int j = 0; j<allAnggota.get(i).akd.akdList.size();j++){
                                if(allAnggota.get(i).akd.akdList.get(j).equals(stringAKD)){
                                    resultantList.add(allAnggota.get(i));
                                    break;
                                }
                            }
                        } else {
                            if(allAnggota.get(i).akd.akdString.equals(stringAKD)){
                                resultantList.add(allAnggota.get(i));
                            }
                        }

                    }
                }
                else if (!stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && !stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    // dapil is ALL here, so only fraksi and akd membership are checked.
                    if (allAnggota.get(i).fraksi.equals(stringFraksi))
                    {
                        if(allAnggota.get(i).akd.akdList.size() > 0){
                            for(int j = 0; j<allAnggota.get(i).akd.akdList.size();j++){
                                if(allAnggota.get(i).akd.akdList.get(j).equals(stringAKD)){
                                    resultantList.add(allAnggota.get(i));
                                    break;
                                }
                            }
                        } else {
                            if(allAnggota.get(i).akd.akdString.equals(stringAKD)){
                                resultantList.add(allAnggota.get(i));
                            }
                        }
                    }
                }
                else if (!stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && !stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    // akd is ALL here, so akd data is never read in this case.
                    if (allAnggota.get(i).fraksi.equals(stringFraksi) && allAnggota.get(i).dapil.equals(stringDapil))
                    {
                        resultantList.add(allAnggota.get(i));
                    }
                }
                else if (stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && !stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && !stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    // fraksi is ALL here, so only dapil and akd are checked.
                    if (allAnggota.get(i).dapil.equals(stringDapil))
                    {
                        if(allAnggota.get(i).akd.akdList.size() > 0){
                            for(int j = 0; j<allAnggota.get(i).akd.akdList.size();j++){
                                if(allAnggota.get(i).akd.akdList.get(j).equals(stringAKD)){
                                    resultantList.add(allAnggota.get(i));
                                    break;
                                }
                            }
                        } else {
                            if(allAnggota.get(i).akd.akdString.equals(stringAKD)){
                                resultantList.add(allAnggota.get(i));
                            }
                        }
                    }
                }
                else if (!stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    // Only fraksi is restricted.
                    if (allAnggota.get(i).fraksi.equals(stringFraksi))
                    {
                        resultantList.add(allAnggota.get(i));
                    }
                }
                else if (stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && !stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    // Only akd is restricted, so every member goes straight to the akd check.
                    if(allAnggota.get(i).akd.akdList.size() > 0){
                        for(int j = 0; j<allAnggota.get(i).akd.akdList.size();j++){
                            if(allAnggota.get(i).akd.akdList.get(j).equals(stringAKD)){
                                resultantList.add(allAnggota.get(i));
                                break;
                            }
                        }
                    } else {
                        if(allAnggota.get(i).akd.akdString.equals(stringAKD)){
                            resultantList.add(allAnggota.get(i));
                        }
                    }
                }
                else if (stringFraksi.equals(ModelAnggota.FILTER_ALL_FRAKSI) && stringAKD.equals(ModelAnggota.FILTER_ALL_AKD) && !stringDapil.equals(ModelAnggota.FILTER_ALL_DAPIL))
                {
                    // Only dapil is restricted.
                    if (allAnggota.get(i).dapil.equals(stringDapil))
                    {
                        resultantList.add(allAnggota.get(i));
                    }
                }
            }

        }

        // When no member matches, this is an empty list.
        return resultantList;
    }
}
