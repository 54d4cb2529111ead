// The live web widget's bridge to the game: the page registers handlers by name, the game's messages
// (postGameMessage) arrive through WxGameJsBridge.onGameMessage.
var WxGameJsBridge = {
  handlers: {},
  on: function (name, handler) { this.handlers[name] = handler; },
  onGameMessage: function (msg) {
    var handler = this.handlers['gameMessage'];
    if (handler) { handler(msg, WxGameJsCoreEnv); }
  }
};
