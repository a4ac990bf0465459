/*
 * Builds five vending machines that share one pool of twenty drink slots and prints the stock it
 * gave each. Each machine gets seven distinct random drinks with counts from 1 to 9, stored per
 * machine index inside the shared items. Controllers and verification codes are then fetched by
 * index, given their machine id, and the controllers receive the full machine and item lists.
 */
package ku.ooad.b1.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ku.ooad.b1.vendingmachine.Controller;
import ku.ooad.b1.vendingmachine.DVM;
import ku.ooad.b1.vendingmachine.Item;
import ku.ooad.b1.vendingmachine.VerificationCode;

public class Launcher {
    public static void main(String[] args) {
        List<Controller> controllers = new ArrayList<>();
        // Pre-filled with nulls so the later set(i, ...) calls have an index to replace.
        for (int i = 0; i<5; i++) {
            controllers.add(null);
        }
        
        String[] DVMNames = { "신공학관 1층", "새천년관1층", "학생회관1층", "법학관1층" , "도서관1층"};
        
        List<Item> samePoolItems = new ArrayList<>();
        
        List<DVM> DVMs = new ArrayList<>();
                
        for(int i = 0; i<20; i++) {
            samePoolItems.add(null);
        }
        
        for(int i = 0; i<5; i++) {
            DVMs.add(null);
        }
        
        // stock 7 distinct random drinks in each of the 5 machines
        for(int i = 0; i<5; i++) {
            int counter = 0;
            Random rand = new Random();
            // Loops until seven different slots are stocked for machine i; a repeat pick of an
            // already stocked slot neither counts nor overwrites.
            while(counter < 7) {
                int rand_index = rand.nextInt(20);
                if(samePoolItems.get(rand_index) != null) {
                    // A null count for machine i means this existing item is not yet stocked
                    // there.
                    if (samePoolItems.get(rand_index).getCount(i) == null) {
                        int rand_count = rand.nextInt(9)+1;
                        samePoolItems.get(rand_index).setCount(i, rand_count);
                        counter++;
                        System.out.println(i + "에 " + Item.names[rand_index] 
                                + " 음료를 " + rand_count + "만큼 설정");
                    } 
                } else {
                    int rand_count = rand.nextInt(9)+1;
                    samePoolItems.set(rand_index, new Item(rand_index, rand_count, Item.prices[rand_index], i));
                    System.out.println(i + "에 " + Item.names[rand_index] 
                                + " 음료를 " + rand_count + "만큼 설정");
                    counter++;
                }
                
            }
        }
        
        for (int i=0; i<DVMs.size(); i++) {
            // Every machine receives the same item list, not a copy of its own.
            DVMs.set(i, new DVM(i, DVMNames[i], samePoolItems));
        }
        
        for (int i=0; i<5; i++) { 
            controllers.set(i, Controller.getInstance(i));
            System.out.println(i);
            controllers.get(i).setDVMId(i);
            // Runs after all five machines exist, since each controller is handed the whole list.
            controllers.get(i).initialize(DVMs, samePoolItems);
        }
        for (int i=0; i < 5; i++) { 
            VerificationCode.getInstance(i).setDVMId(i);
        }
        
        // Slots never picked stay null and are skipped.
        for(int i = 0; i<20; i++) {
            if (samePoolItems.get(i) != null)
                samePoolItems.get(i).printCount();
        }
    }
}
