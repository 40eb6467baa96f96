// Stand-in of Beyond Dimensions.
package com.beyonddimensions.api;

public record KeyAmount(Object key, long amount) {
}
