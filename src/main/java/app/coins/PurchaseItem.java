/*
 * Mutable holder for an item's name, amount, symbol and description; the constructor takes them in
 * that order, not the order the fields are declared in.
 */
package app.coins;

public class PurchaseItem {
	public String symbol;
	public String name;
	public int amount;
	public String description;

	public PurchaseItem(String name, int amount, String symbol, String description) {
		this.name = name;
		this.amount = amount;
		this.symbol = symbol;
		this.description = description;
	}
}
