package lormefen.yemen.radio.music;

/**
 * One row of a table screen: name, description, price and gdName are shown in its columns.
 */
public class ItemDetails {

	private String name = null;
	private String itemDescription = null;
	private String price = null;
	private String gdName = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getgdName() {
		return gdName;
	}

	public void setgdName(String gdName) {
		this.gdName = gdName;
	}
}
