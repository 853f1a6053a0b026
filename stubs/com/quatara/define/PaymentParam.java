package com.quatara.define;

// Stand-in for the Quatara SDK's payment request: its ten values, as the game gives them.
public class PaymentParam {

    public final String serverId, serverName, quataraId, characterId, characterName, itemId, itemName;
    public final float totalPrice;
    public final String currency, ext;

    public PaymentParam(String serverId, String serverName, String quataraId, String characterId, String characterName,
                        String itemId, String itemName, float totalPrice, String currency, String ext) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.quataraId = quataraId;
        this.characterId = characterId;
        this.characterName = characterName;
        this.itemId = itemId;
        this.itemName = itemName;
        this.totalPrice = totalPrice;
        this.currency = currency;
        this.ext = ext;
    }
}
