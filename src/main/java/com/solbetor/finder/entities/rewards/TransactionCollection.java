/*
 * Top-level holder for a list of rewards Transactions; the list is null until filled.
 */
package com.solbetor.finder.entities.rewards;

import java.util.List;

public class TransactionCollection {

    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
